package info.pridezo;

/**
 * Parent of the two map screens, ActivityViewActivity and ContactCheckinActivity. They use
 * nothing beyond a plain Activity (the map is a view in their layouts), so this is BaseActivity
 * with its AQuery field, action buttons and analytics calls.
 */
public class BaseSupportActivity extends BaseActivity {
}
