/*
 * Abstract class that adds no members; all behavior comes from TransformationBase.
 */
package app.glide;

public abstract class AbstractTransformation extends TransformationBase {
}
