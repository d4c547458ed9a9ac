/*
 * Builds an ObjectAnimator that moves a property along a Path; the raw-typed entry point forwards
 * to a generic nested method.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

abstract class ObjectAnimatorHelper {
   static ObjectAnimator createAnimator(Object target, Property property, Path path) {
      return ObjectAnimatorHelper.Api.createAnimator(target, property, path);
   }

   abstract static class Api {
      static <T, V> ObjectAnimator createAnimator(T target, Property<T, V> property, Path path) {
         // With a null TypeConverter, the property must accept the PointF values read from the
         // path.
         return ObjectAnimator.ofObject(target, property, null, path);
      }
   }
}
