/*
 * Holds a term and its definition. GlossaryAdapter shows the term as a group row and the
 * definition as its one child, and indexes the term's first letter for A-Z.
 */
package org.ixlatec.seafoodwatch.data.model;

/**
 * A glossary term and its definition.
 */
public class GlossaryItem {

    private String term;
    private String definition;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
