package app.calculator.input;

/*
 * Carries an error text alongside the exception message.
 */
public final class CalculatorException
extends RuntimeException {
    public final String error;

    /**
     * Only the message and string3 are kept. string4 and n2 are ignored.
     */
    public CalculatorException(String string2, String string3, String string4, int n2) {
        super(string2);
        this.error = string3;
    }

    public CalculatorException(String string2, String string3) {
        this(string2, string3, "", 0);
    }

    public CalculatorException(String string2, String string3, String string4) {
        this(string2, string3, string4, 0);
    }
}
