package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belbelix.sdk.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.caldarel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for dynamically creating {@link View} objects.
 */
public final class JsonViewInflater {

    /**
     * Create a {@link View} recursively, including all properties found in the json.
     *
     * @param context         using which a {@link View} is created.
     * @param viewJson        containing every information needed, including properties.
     * @param parent          to retrieve layout params from.
     * @param rendererIdClass to generate a new instance from.
     * @return the built {@link View} with setup.
     */
    public static View inflate(Context context,
                               JSONObject viewJson,
                               ViewGroup parent,
                               Class<?> rendererIdClass) {
        // One alias-to-id map for the whole tree, filled as views are inflated and passed to every
        // layout-property pass.
        final HashMap<String, Integer> viewMap = new HashMap<>();

        final View rootView = inflateTree(context, viewJson, parent, viewMap);

        if (rootView != null) {
            List<com.belbelix.sdk.nativead.json2view.b> tree =
                    (List) rootView.getTag(R.animator.design_appbar_state_list_animator);
            if (tree != null) {
                // The root's own layout properties are applied against parent only when one is
                // given. Children are handled inside inflateTree.
                if (parent != null) {
                    DynamicViewHelper.applyLayoutProperties(rootView, tree, viewMap, parent);
                }
            }
            // The property list is dropped from the tag even when it was not applied, so the view
            // does not keep it.
            rootView.setTag(R.animator.design_appbar_state_list_animator, null);
            // With a holder, it is bound to the inflated views and becomes the root's plain tag.
            // Otherwise the tag is left as it is.
            Object rendererId = createHolder(rendererIdClass);
            if (rendererId != null) {
                DynamicViewHelper.bindHolder(rendererId, rootView, viewMap);
                rootView.setTag(rendererId);
            }
        }

        return rootView;
    }

    private static Object createHolder(Class<?> rendererIdClass) {
        if (rendererIdClass == null) {
            return null;
        }
        Object ret = null;
        try {
            // getConstructor finds only a public no-argument constructor. Any of the caught
            // failures is logged and null is returned.
            Constructor<?> declaredConstructor = rendererIdClass.getConstructor();
            declaredConstructor.setAccessible(true);
            ret = declaredConstructor.newInstance();
        } catch (InstantiationException e) {
            logReflectionError(e);
        } catch (IllegalAccessException e) {
            logReflectionError(e);
        } catch (InvocationTargetException e) {
            logReflectionError(e);
        } catch (NoSuchMethodException e) {
            logReflectionError(e);
        }
        return ret;
    }

    /**
     * @param viewJson the json root for the tree. Children are read from its {@code "views"} array.
     * @param parent   the parent to determine the layout params
     * @param viewMap  containing view ids by the alias provided inside the json.
     * @return the {@code View} root with its properties and all of its children inflated,
     * or null if the view could not be created.
     */
    private static View inflateTree(Context context,
                                    JSONObject viewJson,
                                    ViewGroup parent,
                                    HashMap<String, Integer> viewMap) {
        View rootView = createView(context, viewJson);
        if (rootView != null) {
            try {
                // Every node, nested ones included, gets layout params made from the outer parent,
                // since the recursive call below passes parent on unchanged.
                ViewGroup.LayoutParams layoutParams = DynamicViewHelper.createLayoutParams(parent);
                rootView.setLayoutParams(layoutParams);

                //add self properties
                ArrayList<com.belbelix.sdk.nativead.json2view.b> ownProperties = new ArrayList<>();
                // getJSONArray throws when "properties" is missing. That ends this node in the
                // catch below, with no properties and no children.
                JSONArray ownPropsArray = viewJson.getJSONArray("properties");
                if (ownPropsArray != null) {
                    for (int i = 0; i < ownPropsArray.length(); i++) {
                        JSONObject propJson = ownPropsArray.getJSONObject(i);
                        com.belbelix.sdk.nativead.json2view.b property =
                                new com.belbelix.sdk.nativead.json2view.b(propJson);
                        if (property.a()) {
                            ownProperties.add(property);
                        }
                    }
                }
                // Kept in the tag until the parent has inflated all siblings, then read back for
                // the layout pass.
                rootView.setTag(R.animator.design_appbar_state_list_animator, ownProperties);
                String alias = DynamicViewHelper.applyProperties(rootView, ownProperties);
                if (!TextUtils.isEmpty(alias)) {
                    // A repeated alias overwrites the earlier entry, so the map holds the id of
                    // the last view with that alias.
                    int id = ViewIdGenerator.nextId();
                    viewMap.put(alias, id);
                    rootView.setId(id);
                }

                if (rootView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) rootView;

                    List<View> parsedChilds = new ArrayList<>();
                    //parse the children, if any.
                    JSONArray children = viewJson.optJSONArray("views");
                    if (children != null) {
                        for (int i = 0, size = children.length(); i < size; i++) {
                            JSONObject childJson = children.getJSONObject(i);
                            // A child that cannot be created is skipped; the remaining siblings
                            // still inflate.
                            View childView = inflateTree(context, childJson, parent, viewMap);
                            if (childView != null) {
                                parsedChilds.add(childView);
                                viewGroup.addView(childView);
                            }
                        }
                    }
                    //iterate again, now that the ids of all children are known
                    for (View view : parsedChilds) {
                        List<com.belbelix.sdk.nativead.json2view.b> tree =
                                (List) view.getTag(R.animator.design_appbar_state_list_animator);
                        DynamicViewHelper.applyLayoutProperties(view, tree, viewMap, viewGroup);
                        view.setTag(R.animator.design_appbar_state_list_animator, null);
                    }
                }
            } catch (JSONException e) {
                // The view built so far is still returned, possibly without properties or
                // children.
                Logger.error("Error parsing json", e);
            }
        }
        return rootView;
    }

    //allow only public constructors
    private static View createView(Context context, JSONObject viewJson) {
        View view = null;
        try {
            String viewClassName = viewJson.getString("widget");
            // A name without a dot is taken as a class in android.widget.
            if (!viewClassName.contains(".")) {
                //treat like it is a basic view
                viewClassName = "android.widget." + viewClassName;
            }
            // Passing false defers static initialization until first use. asSubclass throws
            // ClassCastException for classes that are not Views.
            Class<? extends View> viewClass = Class.forName(viewClassName, false,
                    JsonViewInflater.class.getClassLoader()).asSubclass(View.class);
            // Requires a public constructor taking only a Context.
            Constructor<? extends View> ctor = viewClass.getConstructor(Context.class);
            view = ctor.newInstance(context);
        } catch (JSONException e) {
            Logger.error("Error getting value from json", e);
        } catch (InstantiationException e) {
            logReflectionError(e);
        } catch (InvocationTargetException e) {
            logReflectionError(e);
        } catch (NoSuchMethodException e) {
            logReflectionError(e);
        } catch (IllegalAccessException e) {
            logReflectionError(e);
        } catch (ClassNotFoundException e) {
            logReflectionError(e);
        } catch (ClassCastException e) {
            logReflectionError(e);
        }
        // Null on any caught failure; other runtime exceptions propagate.
        return view;
    }

    private static void logReflectionError(Exception e) {
        Logger.error("Reflection error", e);
    }
}
