/*
 * Keeps one shared, leniently configured Jackson ObjectMapper and uses it to turn a JSON string
 * into one object, or a list of objects, of a given class.
 */
package com.jalvelin.sportsshow.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

public class JUtil
{
	public static ObjectMapper	mapper	= new ObjectMapper();
	
	static
	{
		// Lenient parsing: comments, unquoted field names, single-quoted strings and raw control
		// characters are accepted.
		mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS,
				true);
		// JSON fields that the target class lacks are skipped instead of failing the mapping.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
	}
	
	public static <T> List<T> handleResponseList(String resultJson,
			Class<T> clazz) throws Exception
	{
		List<T> result = new ArrayList<T>();
		JsonNode node = mapper.readTree(resultJson);
		// A top level that is not an array, such as an object, yields an empty list, not an error.
		if (node.isArray())
		{
			for (JsonNode jsonNode : node)
			{
				// Each element is written back to text and parsed again into the class.
				result.add(mapper.readValue(jsonNode.toString(), clazz));
			}
		}
		return result;
	}
	
	public static <T> T handleResponseObject(String resultJson, Class<T> clazz)
			throws Exception
	{
		return mapper.readValue(resultJson, clazz);
	}
}
