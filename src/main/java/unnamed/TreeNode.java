/*
 * A container node in a tree of typed boxes. It keeps child leaves and child containers in two
 * lists in insertion order, plus a timestamp fixed at construction. Lookups scan a list from the
 * start and return the first child with the requested type, or null when none matches.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TreeNode extends Box {
   public final List leaves;
   public final List containers;
   public final long timestamp;

   public TreeNode(int type, long timestamp) {
      super(type, null);
      this.timestamp = timestamp;
      this.leaves = new ArrayList();
      this.containers = new ArrayList();
   }

   public final TreeNode findContainer(int type) {
      int size = this.containers.size();

      // Duplicate types are allowed, but only the earliest one added is found; an empty list
      // yields null at once.
      for (int index = 0; index < size; index++) {
         TreeNode node = (TreeNode)this.containers.get(index);
         if (node.type == type) {
            return node;
         }
      }

      return null;
   }

   public final LeafBox findLeaf(int type) {
      int size = this.leaves.size();

      for (int index = 0; index < size; index++) {
         LeafBox leaf = (LeafBox)this.leaves.get(index);
         if (leaf.type == type) {
            return leaf;
         }
      }

      return null;
   }

   public final void addContainer(TreeNode node) {
      this.containers.add(node);
   }

   public final void addLeaf(LeafBox leaf) {
      this.leaves.add(leaf);
   }

   @Override
   public final String toString() {
      return Box.typeName(this.type)
         + " leaves: "
         + Arrays.toString(this.leaves.toArray())
         + " containers: "
         + Arrays.toString(this.containers.toArray());
   }
}
