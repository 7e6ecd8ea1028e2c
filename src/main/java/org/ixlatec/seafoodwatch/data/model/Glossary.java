/*
 * Wraps a list of GlossaryItem; it starts as an empty ArrayList, so the getter returns null only
 * after null is passed to the setter.
 */
package org.ixlatec.seafoodwatch.data.model;

import java.util.ArrayList;
import java.util.List;

public class Glossary {
    private List<GlossaryItem> glossary = new ArrayList<GlossaryItem>();

    public List<GlossaryItem> getGlossary() {
        return glossary;
    }

    public void setGlossary(List<GlossaryItem> glossary) {
        this.glossary = glossary;
    }
}
