/*
 * Checked exception declared by most IMaxLocal methods. It has only the default constructor, so it
 * carries no message.
 */
package de.eq3.max.cl.exception;

public class ClientException extends Exception {

    private static final long serialVersionUID = 1L;
}
