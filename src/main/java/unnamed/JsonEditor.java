/*
 * Keeps a JSON document as text plus a tree of nodes recording where each value and property sits,
 * so load can merge new data by editing only the affected spans. render writes text and builds
 * nodes, and setValue removes, replaces or merges values. shiftFrom and growParents then keep
 * every length and relative offset consistent with the text, and offsetOf turns those relative
 * offsets into absolute positions. A node's length always has to equal its span in text, or later
 * edits land in the wrong place.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEditor {
    /** A "key : value" entry inside an object; offset is relative to the start of its parent object. */
    static final class PropertyNode extends Node {
        ObjectNode value;
        String key;
        ObjectNode parent;
        /**
         * Characters from the property's start to its value: the separating comma if any, the
         * quoted key and the colon. For example, `,"b" : ` gives 7.
         */
        int prefixLength;
        /**
         * Measured from the parent object's opening brace, so editing one object never invalidates
         * offsets in unrelated objects.
         */
        int offset;
    }

    /** A rendered value; properties are only filled when the value is a JSON object. */
    static final class ObjectNode extends Node {
        PropertyNode parent;
        /**
         * Only object values are merged key by key; anything else is replaced whole.
         */
        boolean isObject;
        LinkedHashMap properties;

        ObjectNode() {
            properties = new LinkedHashMap();
        }
    }

    abstract static class Node {
        int length;
    }

    /**
     * The rendered document; rootNode spans all of it starting at position 0.
     */
    private StringBuilder text;
    private ObjectNode rootNode;
    private Logger2 log;

    public JsonEditor() {
        text = new StringBuilder();
        rootNode = new ObjectNode();
        log = Logger2.getInstance().forOwner(this);

        // An empty JSONObject renders as "{}"; the catch exists only because render declares
        // JSONException.
        try {
            render(text, new JSONObject(), rootNode);
        } catch (JSONException e) {
            log.debug(e.getMessage());
            log.logException(e);
        }
    }

    public JsonEditor(Object obj) throws JSONException {
        text = new StringBuilder();
        rootNode = new ObjectNode();
        log = Logger2.getInstance().forOwner(this);

        render(text, obj, rootNode);
    }

    // Absolute position of the node inside the rendered text.
    private static int offsetOf(Node node) {
        int offset = 0;

        if (node != null) {
            if (node instanceof ObjectNode) {
                ObjectNode objectNode = (ObjectNode) node;
                if (objectNode.parent != null) {
                    offset = offsetOf(objectNode.parent) + objectNode.parent.prefixLength;
                }
            } else {
                PropertyNode propertyNode = (PropertyNode) node;
                offset = offsetOf(propertyNode.parent) + propertyNode.offset;
            }
        }

        return offset;
    }

    public static String escape(String obj) {
        StringBuilder builder = new StringBuilder();
        int i;
        // i counts down from the length, so j - i walks the string forward from index 0.
        for (int j = i = ((String) (obj)).length(); i > 0; ) {
            char c = ((String) (obj)).charAt(j - i);
            switch (c) {
                default:
                    if (c <= '\037') {
                        builder.append(String.format("\\u%04x", new Object[]{Integer.valueOf(c)}));
                    } else {
                        builder.append(c);
                    }
                    break;

                case 92: // '\\'
                case 47: // '/'
                case 34: // '"'
                    builder.append('\\').append(c);
                    break;

                case 8: // '\b'
                    builder.append("\\b");
                    break;

                case 12: // '\f'
                    builder.append("\\f");
                    break;

                case 10: // '\n'
                    builder.append("\\n");
                    break;

                case 13: // '\r'
                    builder.append("\\r");
                    break;

                case 9: // '\t'
                    builder.append("\\t");
                    break;
            }
            i--;
        }

        return builder.toString();
    }

    // Grows the property and moves every later sibling, then grows the enclosing objects.
    private void shiftFrom(PropertyNode propertyNode, int shift) {
        if (propertyNode != null && shift != 0) {
            propertyNode.length = propertyNode.length + shift;
            boolean flag = false;
            for (Iterator iterator = propertyNode.parent.properties.values().iterator(); iterator.hasNext(); ) {
                PropertyNode s = (PropertyNode) iterator.next();
                if (s == propertyNode) {
                    flag = true;
                } else if (flag) {
                    s.offset = s.offset + shift;
                }
            }
            growParents(propertyNode.parent, shift);
        }
    }

    /**
     * Alternates with shiftFrom up the tree and stops at the root, whose parent is null. A zero
     * shift stops at once.
     */
    private void growParents(ObjectNode objectNode, int shift) {
        if (objectNode != null && shift != 0) {
            objectNode.length = objectNode.length + shift;
            shiftFrom(objectNode.parent, shift);
        }
    }

    /**
     * Dispatch: null removes the property and a non-object replaces the value span. A JSONObject
     * replaces a non-object value or merges into an object value.
     */
    private void setValue(Object obj, ObjectNode objectNode) throws JSONException {
        PropertyNode propertyNode;
        propertyNode = objectNode.parent;
        if (obj == null || obj == JSONObject.NULL) {
            // a null value removes the whole property
            if (propertyNode == null) {
                throw new IllegalStateException("unable to remove the parent node");
            }
            // Example: removing "a" from `{"a" : 1,"b" : 2}` deletes 7 characters to give `{,"b" :
            // 2}`. "b" moves from offset 8 to 1 and the object shrinks from 17 to 10, and the
            // check below then turns the comma into a space.
            int j = offsetOf(propertyNode);
            text.delete(j, j + propertyNode.length);
            shiftFrom(propertyNode, -propertyNode.length);
            propertyNode.parent.properties.remove(propertyNode.key);
            if (propertyNode.parent.properties.entrySet().iterator().hasNext()) {
                // the property that is now first must not start with a separator
                int k = offsetOf((Node) ((Map.Entry) propertyNode.parent.properties.entrySet().iterator().next()).getValue());
                // Only the first rendered property lacks a comma, so this matters only when the
                // removed property was first.
                if (text.charAt(k) == ',') {
                    text.replace(k, k + 1, " ");
                }
            }
        } else {
            if (!(obj instanceof JSONObject)) {
                if (propertyNode == null) {
                    throw new IllegalStateException("unable to substitute the parent node");
                }
                // The new value is rendered separately and spliced over the old span. The node is
                // then hung under the same property.
                StringBuilder rendered = new StringBuilder();
                ObjectNode newNode = new ObjectNode();
                render(rendered, obj, newNode);
                int start = offsetOf(objectNode);
                text.replace(start, start + objectNode.length, rendered.toString());
                int oldLength = objectNode.length;
                int newLength = newNode.length;
                newNode.parent = propertyNode;
                propertyNode.value = newNode;
                // Setting the new node to the old length lets growParents add the difference.
                // Replacing 1 with "xy" adds 3 to the node, its property, later sibling offsets
                // and every ancestor.
                newNode.length = oldLength;
                growParents(newNode, -oldLength + newLength);
                return;
            }
            JSONObject json = (JSONObject) obj;
            if (!objectNode.isObject) {
                StringBuilder rendered = new StringBuilder();
                ObjectNode newNode = new ObjectNode();
                render(rendered, obj, newNode);
                int i = offsetOf(objectNode);
                text.delete(i, i + objectNode.length);
                text.insert(i, rendered.toString());
                // The root has no parent to relink or grow, so swapping rootNode is enough.
                if (objectNode.parent == null) {
                    rootNode = newNode;
                    return;
                }
                objectNode.parent.value = newNode;
                newNode.parent = objectNode.parent;
                int j = objectNode.length;
                int k = newNode.length;
                objectNode.parent.value.length = j;
                growParents(objectNode.parent.value, -j + k);
            } else {
                // merge: update known keys, append new ones before the closing brace
                Iterator iterator = json.keys();
                while (iterator.hasNext()) {
                    String s = (String) iterator.next();
                    // Recursing lets nested objects merge and lets a null value remove an existing
                    // key.
                    PropertyNode existing = (PropertyNode) objectNode.properties.get(s);
                    if (existing != null) {
                        setValue(json.get(s), existing.value);
                        continue;
                    }
                    Object value = json.get(s);
                    // A new key with a null value is skipped, since there is nothing to remove.
                    if (value != null && value != JSONObject.NULL) {
                        StringBuilder rendered = new StringBuilder();
                        ObjectNode valueNode = new ObjectNode();
                        render(rendered, json.get(s), valueNode);
                        String prefix;
                        if (objectNode.properties.size() != 0) {
                            prefix = ", ";
                        } else {
                            prefix = "";
                        }
                        // Appended properties use ", " and ": " spacing, unlike render. That is
                        // harmless because offsetOf relies on the stored prefixLength, not on a
                        // fixed format.
                        prefix = prefix + "\"" + escape(s) + "\": ";
                        rendered.insert(0, prefix);
                        // Inserts just before the object's closing brace, and added.offset below
                        // marks the same point relative to the object's start.
                        int insertAt = offsetOf(objectNode) + objectNode.length - 1;
                        text.insert(insertAt, rendered.toString());
                        PropertyNode added = new PropertyNode();
                        added.offset = objectNode.length - 1;
                        added.parent = objectNode;
                        // Starting at length 0 lets shiftFrom add the whole rendered length to the
                        // property, the object and its ancestors. The new entry is last in the
                        // map, so it has no later siblings to move.
                        added.length = 0;
                        added.value = valueNode;
                        valueNode.parent = added;
                        added.prefixLength = prefix.length();
                        added.key = s;
                        objectNode.properties.put(s, added);
                        shiftFrom(added, rendered.length());
                    }
                }
            }
        }
    }

    /**
     * Sets each node's length to the characters it produced. For {"a":1} the text is `{"a" : 1}`:
     * the object spans 9 characters, the property 7 and the value 1.
     */
    private static void render(StringBuilder builder, Object obj, ObjectNode objectNode) throws JSONException {
        int start = builder.length();
        objectNode.isObject = false;
        if (obj == null || obj == JSONObject.NULL) {
            builder.append("null");
        } else {
            if (obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                ((ObjectNode) (objectNode)).isObject = true;
                builder.append("{");
                Iterator iterator = json.keys();

                for (boolean flag = true; iterator.hasNext(); ) {
                    String s = (String) iterator.next();
                    PropertyNode property = new PropertyNode();
                    property.parent = objectNode;
                    // Taken before the comma is written, so the comma belongs to this property's
                    // span and disappears with it on removal.
                    property.offset = builder.length() - start;
                    property.key = s;
                    int propertyStart = builder.length();
                    String escapedKey = escape(s);
                    if (!flag) {
                        builder.append(",");
                    }
                    builder.append("\"").append(escapedKey).append("\" : ");
                    property.prefixLength = builder.length() - propertyStart;
                    ((ObjectNode) (objectNode)).properties.put(s, property);
                    property.value = new ObjectNode();
                    property.value.parent = property;
                    render(builder, json.get(s), property.value);
                    property.length = builder.length() - propertyStart;
                    flag = false;
                }

                builder.append("}");
            } else if (obj instanceof String) {
                builder.append("\"").append(escape(obj.toString())).append("\"");
            } else {
                // Numbers, booleans, arrays and other values are written with toString and get no
                // child nodes, so setValue can only replace them whole.
                builder.append(obj.toString());
            }
        }
        objectNode.length = builder.length() - start;
    }

    /**
     * Merges into the root. Keys missing from obj stay as they are, and keys mapped to
     * JSONObject.NULL are removed.
     */
    public final void load(JSONObject obj) throws JSONException {
        setValue(obj, rootNode);
    }

    @Override
    public final String toString() {
        return text.toString();
    }
}
