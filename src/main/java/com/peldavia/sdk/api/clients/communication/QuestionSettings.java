/*
 * Describes the settings of one question: its id, a required flag, display and variable names, a
 * variable value, a numeric type, a default, nested typed settings and a dynamic flag. The fields
 * are filled through setters, and dispose releases the string fields and the nested settings.
 */
package com.peldavia.sdk.api.clients.communication;

public class QuestionSettings {
	private int Id;
	private boolean Required;
	private String Name;
	private String ButtonName;
	private String VariableName;
	private String VariableValue;
	private int Type;
	private String DefualtValue;
	private TypedSettings TypedSettings;
	private boolean Dynamic;

	/**
	 * Disposes the nested settings before dropping the reference, so the strings of the nested
	 * object are cleared as well; the null check lets dispose run when no nested settings were
	 * set.
	 */
	public void dispose() {
		// Only reference fields are cleared; Id, Type and the two flags keep their values.
		Name = null;
		ButtonName = null;
		VariableName = null;
		VariableValue = null;
		DefualtValue = null;
		if (TypedSettings != null) {
			TypedSettings.dispose();
		}
		TypedSettings = null;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public boolean isRequired() {
		return Required;
	}

	public void setRequired(boolean required) {
		this.Required = required;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getButtonName() {
		return ButtonName;
	}

	public void setButtonName(String buttonName) {
		this.ButtonName = buttonName;
	}

	public String getVariableName() {
		return VariableName;
	}

	public void setVariableName(String variableName) {
		this.VariableName = variableName;
	}

	public String getVariableValue() {
		return VariableValue;
	}

	public void setVariableValue(String variableValue) {
		this.VariableValue = variableValue;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		this.Type = type;
	}

	public String getDefualtValue() {
		return DefualtValue;
	}

	public void setDefualtValue(String defualtValue) {
		this.DefualtValue = defualtValue;
	}

	public TypedSettings getTypedSettings() {
		return TypedSettings;
	}

	public void setTypedSettings(TypedSettings typedSettings) {
		this.TypedSettings = typedSettings;
	}

	public boolean isDynamic() {
		return Dynamic;
	}

	public void setDynamic(boolean dynamic) {
		this.Dynamic = dynamic;
	}
}
