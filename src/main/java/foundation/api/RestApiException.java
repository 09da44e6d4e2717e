package foundation.api;

/**
 *  Use an assertion exception instead of a checked exception.
 */
public class RestApiException extends AssertionError {

  private static final long serialVersionUID = 2632591212433634947L;

  /**
   * Being an AssertionError, this is unchecked, so callers never need to declare or catch it.
   */
  public RestApiException(String detailMessage){
    super(detailMessage);
  }
}
