/*
 * Carries three string values, sn, channel and spu, that can only be set through the nested
 * Builder because the constructor is private. The Builder fills one instance, and build()
 * validates it: at least one of sn and spu, plus channel, must be non-empty, otherwise a
 * NullPointerException is thrown. equals, hashCode and toString all use the same three fields and
 * handle nulls.
 */
package com.synerel.sdk.makeup.android.internal.service.api;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.synerel.sdk.makeup.api.impl.BaseParam;

public class VSMakeupProductParam extends BaseParam {

    @Keep
    public String sn;

    @Keep
    public String channel;

    @Keep
    public String spu;

    private VSMakeupProductParam() {

    }

    public static class Builder {

        /**
         * Each Builder owns one instance, and build() returns that same object, so setter calls
         * made after build() also change the returned param.
         */
        VSMakeupProductParam param = new VSMakeupProductParam();

        public Builder setSn(String sn) {
            param.sn = sn;
            return this;
        }

        public Builder setChannel(String channel) {
            param.channel = channel;
            return this;
        }

        public Builder setSpuId(String spuid) {
            param.spu = spuid;
            return this;
        }

        public VSMakeupProductParam build() {
            // TextUtils.isEmpty treats null and zero-length alike, so this fails only when both sn
            // and spu are missing; for example, sn null with spu set passes.
            if (TextUtils.isEmpty(param.sn) && TextUtils.isEmpty(param.spu)) {
                throw new NullPointerException("must set sn  or spu not null");
            }

            if (TextUtils.isEmpty(param.channel)) {
                throw new NullPointerException("must set channel not null");
            }

            return param;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        VSMakeupProductParam that = (VSMakeupProductParam) o;

        if (sn != null ? !sn.equals(that.sn) : that.sn != null)
            return false;
        if (channel != null ? !channel.equals(that.channel) : that.channel != null)
            return false;
        return spu != null ? spu.equals(that.spu) : that.spu == null;

    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order that equals compares them, mapping null to 0 and
        // multiplying by 31 at each step, so equal params hash alike.
        int result = sn != null ? sn.hashCode() : 0;
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        result = 31 * result + (spu != null ? spu.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VSMakeupProductParam{" +
                "sn='" + sn + '\'' +
                ", channel='" + channel + '\'' +
                ", spu='" + spu + '\'' +
                '}';
    }
}
