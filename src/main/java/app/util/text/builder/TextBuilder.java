/*
 * The private constructor leaves start as the only way in; append returns the same object for
 * chaining and toString gives the accumulated text.
 */
package app.util.text.builder;

/**
 * StringBuilder的简单包装：TextBuilder.start("a").append(1).toString()
 */
public class TextBuilder {

    private final StringBuilder sb;

    private TextBuilder(String text) {
        sb = new StringBuilder(text);
    }

    public static TextBuilder start(String text) {
        return new TextBuilder(text);
    }

    public TextBuilder append(int value) {
        sb.append(value);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
