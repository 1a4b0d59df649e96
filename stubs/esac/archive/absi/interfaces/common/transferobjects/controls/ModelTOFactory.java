/*
 * Stand-in for the archive's common transfer objects module, which is not available here: the
 * single factory of transfer objects.
 */
package esac.archive.absi.interfaces.common.transferobjects.controls;

public final class ModelTOFactory {

	private static final ModelTOFactory INSTANCE = new ModelTOFactory();

	private ModelTOFactory() {
	}

	/** @return the factory */
	public static ModelTOFactory getInstance() {
		return INSTANCE;
	}

	/** @return a new, empty user */
	public UserTO createUserTO() {
		return new UserTO();
	}
}
