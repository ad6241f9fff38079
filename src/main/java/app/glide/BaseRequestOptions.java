/*
 * Abstract class with no members of its own; everything is inherited from the imported superclass.
 */
package app.glide;

import com.bumptech.glide.d_2;

public abstract class BaseRequestOptions extends d_2{
}
