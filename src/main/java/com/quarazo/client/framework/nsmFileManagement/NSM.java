/*
 * A GXT model for one NSM entry, holding a word, its abbreviations, four boolean flags, a
 * definition and an other field under fixed string keys. Flag getters return text rather than
 * booleans.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class NSM extends BaseModelData{ 
	private static final long serialVersionUID = 1L;
	public NSM(){
		
	}
	/**
	 * The boolean arguments are stored autoboxed as Boolean under the keys "p", "m1", "m2" and
	 * "c".
	 */
	public NSM(String word, String abbreviation, String altAbbreviation, boolean p, boolean m1, boolean m2, boolean c, String definition, String other){
		set("word",word); 
		set("abbreviation",abbreviation); 
		set("altAbbreviation",altAbbreviation);
		set("p",p);
		set("m1",m1);
		set("m2",m2);
		set("c",c);
		set("definition",definition);
		set("other",other);
	}
	public String getWord(){
		return (String) get("word");
	}
	public String getAbbreviation(){
		return (String) get("abbreviation");
	}
	public String getAltAbbreviation(){
		return (String) get("altAbbreviation");
	}
	public String getP(){
		return flagText("p");
	}
	public String getM1(){
		return flagText("m1");
	}
	public String getM2(){
		return flagText("m2");
	}
	public String getC(){
		return flagText("c");
	}
	/**
	 * Returns the stored value's toString, so a Boolean true reads as "true". A key that was never
	 * set, as after the no-argument constructor, gives null.
	 */
	private String flagText(String key){
		Object value = get(key);
		return value == null ? null : value.toString();
	}
	public String getDefinition(){
		return (String) get("definition");
	}
	public String getOther(){
		return (String) get("other");
	}
}
