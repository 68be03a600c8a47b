package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.util.CommandConstants;

/**
 * The {@code ButtonBean} class represents metadata associated with a button
 * action in a spreadsheet, describing the type of operation and the context
 * (such as sheet name and button ID) in which it occurs.
 *
 * <p>This class is a simple data holder for button-related operations.</p>
 *
 */
public class ButtonBean {

	private String sheetName;
	
	/**
	 * Unlike the other fields, this one is package-private, so classes in the same package can
	 * reassign it directly. There are no setters.
	 */
	CommandConstants.OperationType operationType;
	
	private String buttonID;

	/**
     * Constructs a {@code ButtonBean} for a given operation type with only the sheet name.
     *
     * @param sheetName the name of the sheet containing the button
     * @param operationType the type of operation
     */
	public ButtonBean(String sheetName, CommandConstants.OperationType operationType) {
		// buttonID stays null with this constructor, and getID then returns null.
		this.sheetName = sheetName;
		this.operationType = operationType;
	}
	/**
     * Constructs a {@code ButtonBean} for a given operation type with both sheet name and button ID.
     *
     * @param sheetName the name of the sheet containing the button
     * @param buttonID the identifier of the button
     * @param operationType the type of operation
     */
	public ButtonBean(String sheetName, String buttonID, CommandConstants.OperationType operationType) {
		this.sheetName = sheetName;
		this.buttonID = buttonID;
		this.operationType = operationType;
	}
	/**
     * Gets the type of operation performed on the button.
     *
     * @return the {@link CommandConstants.OperationType} of the button action
     */
	public CommandConstants.OperationType getOperationType() {
		return operationType;
	}
	/**
     * Gets the name of the sheet containing the button.
     *
     * @return the sheet name
     */
	public String getSheetName() {
		return sheetName;
	}
	/**
     * Gets the ID of the button.
     *
     * @return the button ID
     */
	public String getID() {
		return buttonID;
	}
}
