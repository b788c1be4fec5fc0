/*
 * Declares callbacks for a graph panel when the date or units change.
 */
package sk.quadedex.energydiary.tools;

/**
 * This interface is used to tell that panel has graph.
 */
public interface IGraph {
    public void changedDate();
    
    public void changedUnits();
}
