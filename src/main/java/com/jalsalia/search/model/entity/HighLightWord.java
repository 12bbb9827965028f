/*
 * Hot word with a highlight flag; isHighWord is true only when ishighlight is exactly "1".
 */
package com.jalsalia.search.model.entity;

public class HighLightWord {
	public String word;
	public String ishighlight;
	/**查询热词的方法中，判断是否高亮显示*/
	public boolean isHighWord(){
		return (ishighlight != null && "1".equals(ishighlight));
	}
}
