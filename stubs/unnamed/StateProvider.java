package unnamed;

import java.util.Set;

/** Stand-in (obrorio SDK): the host's custom params, added to URLs that ask for them. */
public interface StateProvider {
    Set getParamNames();

    String getParam(String name);
}
