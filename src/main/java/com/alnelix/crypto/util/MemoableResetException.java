package com.alnelix.crypto.util;

/**
 * Exception to be thrown on a failure to reset an object implementing Memoable.
 *
 * The exception extends ClassCastException as in order to reset an Memoable the
 * snapshot stored in the Memoable must be cast into the same type as the Memoable.
 */
public class MemoableResetException
    extends ClassCastException
{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompilations of this
	 * class.
	 */
	private static final long serialVersionUID = -3234770820504246901L;

	/**
     * Base constructor.
     *
     * @param msg a message describing the exception.
     */
    public MemoableResetException(String msg)
    {
        super(msg);
    }
}
