/*
 * Downloads a URL into the given file and reports through the agent.
 */
package foundation.update;

import java.io.File;

public interface IUpdateDownloader {

    void download(IDownloadAgent agent, String url, File outputFile);
}
