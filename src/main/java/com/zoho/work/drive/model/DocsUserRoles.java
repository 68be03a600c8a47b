package com.zoho.work.drive.model;

/**
 * One role a user can be given in an edition (team, workspace...), as the role API lists it and
 * table_user_roles keeps it: its id, name, label, whether it is the default, description and link.
 */
public class DocsUserRoles {
    private String editionId;
    private String type;
    private String name;
    private String id;
    private String labelName;
    private boolean isDefault;
    private String links;
    private String description;

    public String getEditionId() { return editionId; }
    public void setEditionId(String editionId) { this.editionId = editionId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLabelName() { return labelName; }
    public void setLabelName(String labelName) { this.labelName = labelName; }
    public boolean isDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
    public String getLinks() { return links; }
    public void setLinks(String links) { this.links = links; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
