/*
 * Turns a raw response string into UpdateInfo, possibly throwing.
 */
package foundation.update;

public interface IUpdateParser {

    UpdateInfo parse(String response)throws Exception;
}
