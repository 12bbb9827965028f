/*
 * A word plus highlight flag, type and typeUrl strings.
 */
package com.britenix.lafaso.search.model.entity;

public class HighLightWord
{
	public String word;
	public String ishighlight;
	public String type;
	public String typeUrl;
	
	/**
	 * True only when ishighlight is exactly "1"; null, "0" or "true" give false.
	 */
	public boolean isHighWord()
	{
		if (ishighlight != null && "1".equals(ishighlight))
		{
			return true;
		}
		return false;
	}

}
