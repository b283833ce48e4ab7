package de.fenvodex.ragdollapi.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One registered settings file and the current value of each option of its schema.
 */
public final class ConfigFile {
	private static final Logger LOG=LoggerFactory.getLogger("RagdollConfig");
	final String fileName; private final ConfigSchema schema;
	private volatile Map<ConfigSchema.Option<?>,Object> values;
	ConfigFile(String fileName,ConfigSchema schema){this.fileName=fileName;this.schema=schema;values=read(new Properties(),false);}
	/**
	 * Every option mapped to its current value; the defaults until the file is first read.
	 */
	public Map<ConfigSchema.Option<?>,Object> values(){return values;}
	/**
	 * Reads dir/fileName. A missing file is written as a template and the defaults apply; a file
	 * that cannot be read keeps every default, with a warning.
	 */
	void load(Path dir){Path file=dir.resolve(fileName);Properties props=new Properties();
		if(!Files.exists(file)){try{Files.createDirectories(dir);Files.writeString(file,template());}catch(IOException e){LOG.warn("Cannot write {}; defaults apply",file,e);}values=read(props,false);return;}
		try(Reader in=Files.newBufferedReader(file,StandardCharsets.UTF_8)){props.load(in);}catch(IOException|IllegalArgumentException e){LOG.warn("Cannot read {}; defaults apply",file,e);values=read(new Properties(),false);return;}
		values=read(props,true);}
	/**
	 * A missing, malformed or out-of-range value takes its option's default, with a warning naming
	 * the key when warn is set.
	 */
	private Map<ConfigSchema.Option<?>,Object> read(Properties props,boolean warn){Map<ConfigSchema.Option<?>,Object> out=new LinkedHashMap<>();for(ConfigSchema.Option<?> o:schema.options){String raw=props.getProperty(o.key);Object v=raw==null?null:o.parser.apply(raw.trim());if(v==null&&warn)LOG.warn("{}: {} {}; using the default {}",fileName,o.key,raw==null?"is missing":"has an invalid value '"+raw.trim()+"'"+(o.range==null?"":" (range "+o.range+")"),text(o.defaultValue()));out.put(o,v==null?o.defaultValue():v);}return Collections.unmodifiableMap(out);}
	/**
	 * The header, then per option its comment, its range where it has one, and key=default.
	 */
	String template(){StringBuilder b=new StringBuilder(comment(schema.header));for(ConfigSchema.Option<?> o:schema.options){b.append('\n').append(comment(o.comment));if(o.range!=null)b.append("# Range: ").append(o.range).append('\n');b.append(o.key).append('=').append(text(o.defaultValue())).append('\n');}return b.toString();}
	private static String comment(String text){return text.strip().lines().map(l->("# "+l.strip()).strip()+"\n").collect(Collectors.joining());}
	private static String text(Object value){return value instanceof List<?> l?l.stream().map(String::valueOf).collect(Collectors.joining(",")):String.valueOf(value);}
}
