/*
 * Serializable holder for version-check data: two address strings, a version code, update text and
 * an int update type. All five fields are private and reached only through their getters and
 * setters.
 */
package com.britenix.lafaso.model.result;

import java.io.Serializable;

public class VersionResult implements Serializable {
    private String official_address;
    private String download_address;
    /**
     * Kept as text, so any numeric comparison must parse it first.
     */
    private String version_code;
    private String update_info;
    /**
     * A plain int, so it reads 0 until it is set.
     */
    private int update_type;

    public String getOfficial_address() {
        return official_address;
    }

    public void setOfficial_address( String official_address ) {
        this.official_address = official_address;
    }

    public String getDownload_address() {
        return download_address;
    }

    public void setDownload_address( String download_address ) {
        this.download_address = download_address;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code( String version_code ) {
        this.version_code = version_code;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info( String update_info ) {
        this.update_info = update_info;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type( int update_type ) {
        this.update_type = update_type;
    }
}
