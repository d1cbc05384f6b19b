/*
 * A trie node holding an int value, a counter, and a map from each child's value to that child,
 * created only when the first child is added.
 */
package tallenor;

import java.util.HashMap;

public class TrieNode {

    int val;
    HashMap<Integer, TrieNode> hmChildren;
    int counter = 0;

    public TrieNode(int i) {
        this.val = i;
    }

    public TrieNode(TrieNode another){
        // Shares the other node's child map, when it has one, instead of copying it, so children
        // added through either node appear in both.
        this.hmChildren=another.hmChildren;
        this.counter = another.counter;
        this.val = another.val;
    }

    public TrieNode getChildWithValue(Integer i) {
        if (hmChildren != null) {
            return hmChildren.get(i);
        }
        return null;
    }

    public void addChild(TrieNode nvChild) {
        if (hmChildren == null) {
            hmChildren = new HashMap<>();
        }
        hmChildren.put(nvChild.val, nvChild);
    }

    @Override
    public String toString() {

        return " " + val + ": " + (hmChildren == null ? "[]" : hmChildren.keySet());
    }

}
