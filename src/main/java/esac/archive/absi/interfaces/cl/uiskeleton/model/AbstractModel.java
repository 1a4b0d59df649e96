/*
 * Base bean for form models: a JGoodies bound-property Model that keeps the presentation view it
 * reads and writes, and makes subclasses implement reset.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import com.jgoodies.binding.beans.Model;

public abstract class AbstractModel extends Model
{
    private static final long serialVersionUID = -2561593122915795546L;
    protected PresentationModelView pmView;
	public PresentationModelView getPmView()
	{
		return pmView;
	}
	public void setPmView(PresentationModelView pmView)
	{
		this.pmView = pmView;
	}
	public abstract void reset();
}
