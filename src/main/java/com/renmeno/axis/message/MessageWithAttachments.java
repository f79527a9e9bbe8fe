/*
 * Declares access to a message's attachments: whether any exist, the whole table, and lookup by id
 * or position.
 */
package com.renmeno.axis.message;

import java.util.Hashtable;

public interface MessageWithAttachments {

    public boolean hasAttachments();
    public java.util.Hashtable getAttachments();
    public Object getAttachment(String id);
    public Object getAttachment(int index);

}
