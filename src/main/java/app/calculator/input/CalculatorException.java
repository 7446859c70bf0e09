package app.calculator.input;

/*
 * Carries an error text alongside the exception message.
 */
public final class CalculatorException
extends RuntimeException {
    public final String error;

    /**
     * Only the message and the error text are kept. checkedText and mask are ignored.
     */
    public CalculatorException(String message, String error, String checkedText, int mask) {
        super(message);
        this.error = error;
    }

    public CalculatorException(String message, String error) {
        this(message, error, "", 0);
    }

    public CalculatorException(String message, String error, String checkedText) {
        this(message, error, checkedText, 0);
    }
}
