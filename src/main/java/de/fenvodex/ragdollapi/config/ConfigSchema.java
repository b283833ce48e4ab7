package de.fenvodex.ragdollapi.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * The options of one settings file, kept in the order they are declared; a file lists them so.
 */
public final class ConfigSchema {
	final String header;
	final List<Option<?>> options=new ArrayList<>();
	public ConfigSchema(String header){this.header=header;}
	/**
	 * One setting. Identity is its equality, so it is a safe map key. The parser answers null for
	 * a malformed or out-of-range text; range is the text for the file, null when there is none.
	 */
	public static final class Option<T> {
		final String key,comment,range; private final T defaultValue; final Function<String,T> parser;
		Option(String key,T defaultValue,String range,String comment,Function<String,T> parser){this.key=key;this.defaultValue=defaultValue;this.range=range;this.comment=comment;this.parser=parser;}
		public T defaultValue(){return defaultValue;}
	}
	private <T> Option<T> add(Option<T> option){options.add(option);return option;}
	public Option<Boolean> bool(String key,boolean defaultValue,String comment){return add(new Option<>(key,defaultValue,null,comment,s->s.equals("true")?Boolean.TRUE:s.equals("false")?Boolean.FALSE:null));}
	public Option<Double> number(String key,double defaultValue,double min,double max,String comment){return add(new Option<>(key,defaultValue,min+" to "+max,comment,s->{try{double d=Double.parseDouble(s);return d>=min&&d<=max?d:null;}catch(NumberFormatException e){return null;}}));}
	public Option<Integer> integer(String key,int defaultValue,int min,int max,String comment){return add(new Option<>(key,defaultValue,min+" to "+max,comment,s->{try{int i=Integer.parseInt(s);return i>=min&&i<=max?i:null;}catch(NumberFormatException e){return null;}}));}
	/**
	 * Comma-separated registry ids, empty by default. An id without a namespace gets minecraft:,
	 * as the game reads ids; any id that is not namespace:path in lower case makes the value
	 * malformed.
	 */
	public Option<List<String>> ids(String key,String comment){return add(new Option<>(key,List.of(),null,comment,s->{List<String> ids=Arrays.stream(s.split(",")).map(String::trim).filter(id->!id.isEmpty()).map(id->id.contains(":")?id:"minecraft:"+id).toList();return ids.stream().allMatch(id->id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+"))?ids:null;}));}
}
