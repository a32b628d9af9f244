package com.zerog.ia.api.pub;

/**
 * Thrown by a console prompt when the user asks to go back to the previous step.
 */
public class PreviousRequestException extends Exception
{
    /**
     * Carries no message or state; being thrown is itself the request to go back one step.
     */
    public PreviousRequestException()
    {
    }
}
