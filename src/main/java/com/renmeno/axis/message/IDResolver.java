/*
 * Stores objects under string ids and looks them up again.
 */
package com.renmeno.axis.message;

public interface IDResolver {
    public Object getReferencedObject(String id);
    public void addReferencedObject(String id, Object referencedObject);
}
