/*
 * Abstract subclass of BaseRequestOptions that declares no members of its own.
 */
package app.glide;

public abstract class RequestOptionsExtension extends BaseRequestOptions{
}
