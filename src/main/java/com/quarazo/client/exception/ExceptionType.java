package com.quarazo.client.exception;

/**
 * The kinds of failure that an {@link ERwinException} carries. EXCEPTION_SUCCESS means that no
 * type was set; each other type's text is what {@link ERwinException#getTranslatedException()}
 * shows the user.
 */
public enum ExceptionType
{
    EXCEPTION_SUCCESS( "Success" ),
    EXCEPTION_ACCESS_DENIED( "Access denied: your session has expired or you are not logged in." ),
    EXCEPTION_FAILED( "The operation failed." ),
    EXCEPTION_UNKNOWN_EXCEPTION( "An unknown error occurred on the server." );

    private final String message;

    private ExceptionType( String message )
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        return message;
    }
}
