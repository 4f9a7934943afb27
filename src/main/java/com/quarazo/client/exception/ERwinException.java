/*
 * Carries an error as a typed code, a message with an error code, or a wrapped exception, and
 * decides which one to report when asked. getType and getErrorCode defer to a wrapped
 * ERwinException, while getTranslatedException picks its text in a fixed priority order.
 */
package com.quarazo.client.exception;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ERwinException extends Exception implements Serializable
{
    // Variables
    private ExceptionType type = ExceptionType.EXCEPTION_SUCCESS;
    private Exception nestedException = null;
    private String exceptionString = null;
    /**
     * Returned when no code is passed and no wrapped ERwinException supplies one.
     */
    private String errorCode = "1";

    public ERwinException()
    {

    }

    public ERwinException( final ExceptionType type )
    {
        this.type = type;
    }

    public ERwinException( final String exceptionMessage )
    {
        this.exceptionString = exceptionMessage;
    }

    public ERwinException( final String exceptionMessage, final String errorCode )
    {
        this.exceptionString = exceptionMessage;
        this.errorCode = errorCode;
    }

    public ERwinException( final Exception e )
    {
        this.nestedException = e;
    }

    public ExceptionType getType()
    {
        try
        {
            // Lookup recurses, so with three nested ERwinExceptions the innermost type is
            // reported; a wrapped plain Exception falls back to this object's own type.
            if( nestedException != null && nestedException instanceof ERwinException )
            {
                return ( (ERwinException) nestedException ).getType();
            }
        }
        catch( Exception e )
        {

        }
        return this.type;
    }

    public String getTranslatedException()
    {
        try
        {
            if( this.type != ExceptionType.EXCEPTION_SUCCESS )
            {
                return ( this.type.toString() );
            }
            else if( nestedException != null )
            {
                if( nestedException instanceof ERwinException )
                    return ( (ERwinException) nestedException ).getTranslatedException();
                return ( nestedException.getLocalizedMessage() );
            }
            else if( exceptionString != null )
            {
                // A message of exactly "403", in any case, is reported as the unknown-exception
                // text instead of the raw string.
                if( exceptionString.equalsIgnoreCase( "403" ) )
                    return ( ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION.toString() );
                return ( exceptionString );
            }
        }
        catch( Exception e )
        {

        }
        // Reached when nothing is set, as with the no-argument constructor, or when building the
        // text throws.
        return ( ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION.toString() );
    }

    public String getErrorCode()
    {
        try
        {
            if( nestedException != null && nestedException instanceof ERwinException )
            {
                return ( (ERwinException) nestedException ).getErrorCode();
            }
        }
        catch( Exception e )
        {

        }
        return errorCode;
    }
}
