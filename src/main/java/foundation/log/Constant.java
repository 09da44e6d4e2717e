/*
 * Logging constants: a JSON indent width, level codes 0x1 to 0x7, and the platform line separator.
 */
package foundation.log;

public interface Constant {
    int JSON_INDENT = 4;
    int V = 0x1;
    int D = 0x2;
    int I = 0x3;
    int W = 0x4;
    int E = 0x5;
    int A = 0x6;
    int JSON = 0x7;
    String NULL_TIPS = "Log with null object";
    String LINE_SEPARATOR = System.getProperty("line.separator");
}
