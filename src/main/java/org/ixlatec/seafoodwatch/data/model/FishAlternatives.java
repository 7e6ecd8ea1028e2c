/*
 * Holds a label string, an untyped array of alternatives and an open flag, each with plain
 * accessors.
 */
package org.ixlatec.seafoodwatch.data.model;

public class FishAlternatives {

    // -- instance variables
    private String string1;
    /**
     * Declared as Object[], so callers must cast each element to its real type.
     */
    private Object[] alternatives;
    private boolean isOpen;

    public String getString1() {
        return string1;
    }

    public void setString1(String string1) {
        this.string1 = string1;
    }

    public Object[] getAlternatives() {
        return alternatives;
    }

    public void setAlternatives(Object[] alternatives) {
        this.alternatives = alternatives;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
