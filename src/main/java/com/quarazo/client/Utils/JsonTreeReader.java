package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.data.JsonReader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;

import java.util.List;

/**
 * A JsonReader for nested records. It reads the records under the model type's root from a JSON
 * string, or from a record that it read before: then the records are those nested in that
 * record's field named after the model type's record name. Each record read keeps its nested
 * records, as JSON text in that field, so that they can be read in turn.
 */
public class JsonTreeReader<D> extends JsonReader<D> {

	private final ModelType modelType;

	/** The records being read, in the order that the models come to createReturnData. */
	private JSONArray currentRecords = null;

	public JsonTreeReader(ModelType modelType) {
		super(modelType);
		this.modelType = modelType;
	}

	@Override
	public D read(Object loadConfig, Object data) {
		JSONObject jsonRoot;
		if (data instanceof ModelData) {
			Object nested = ((ModelData) data).get(modelType.getRecordName());
			jsonRoot = new JSONObject();
			jsonRoot.put(modelType.getRoot(), nested == null ? new JSONArray() : JSONParser.parseStrict(nested.toString()));
		} else {
			jsonRoot = (JSONObject) JSONParser.parseStrict((String) data);
		}
		currentRecords = (JSONArray) jsonRoot.get(modelType.getRoot());
		return super.read(loadConfig, jsonRoot.toString());
	}

	@Override
	protected Object createReturnData(Object loadConfig, List<ModelData> records, int totalCount) {
		String recordName = modelType.getRecordName();
		for (int i = 0; recordName != null && currentRecords != null && i < records.size(); i++) {
			JSONValue nested = ((JSONObject) currentRecords.get(i)).get(recordName);
			if (nested != null && nested.isArray() != null) {
				records.get(i).set(recordName, nested.toString());
			}
		}
		return records;
	}
}
