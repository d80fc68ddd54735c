package res.view.ids;

/** The same ids under the package StoreFragment imports. */
public final class ViewIds extends app.res.ids.ViewIds {
}
