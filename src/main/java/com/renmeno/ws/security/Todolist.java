/*
 * An empty class with no fields or methods; nothing here runs.
 */
package com.renmeno.ws.security;

public class Todolist {

}
