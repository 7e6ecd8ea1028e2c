/*
 * Holds the text of one conservation note as four strings (summary, description, consumer note,
 * health note), plus the id and title inherited from BaseIdTitleObject. Each getter returns the
 * field as stored, and each setter overwrites it without checks.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * Model layer representation of an ConservationNote
 */
public class ConservationNote extends BaseIdTitleObject {

    // #########################################################################
    // ## Instance variables
    // #########################################################################

    private String summary;
    /**
     * Like the other three text fields, this stays null until its setter is called, and the getter
     * then returns null.
     */
    private String description;
    private String consumerNote;
    private String healthNote;

    // #########################################################################
    // ## Accessors and Mutators
    // #########################################################################

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConsumerNote() {
        return consumerNote;
    }

    /**
     * The snake_case parameter name is copied straight into the camelCase field; nothing is
     * trimmed or converted.
     */
    public void setConsumerNote(String consumer_note) {
        this.consumerNote = consumer_note;
    }

    public String getHealthNote() {
        return healthNote;
    }

    public void setHealthNote(String health_note) {
        this.healthNote = health_note;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
