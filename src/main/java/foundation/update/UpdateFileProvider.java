/*
 * FileProvider subclass that adds no behavior, giving updates a distinct provider class.
 */
package foundation.update;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
