package telrofen.swing;

/**
 * A window or helper that applies the texts of the current language itself.
 */
public interface LanguageUpdatable
{
	/**
	 * Throws a checked Exception, so callers must catch or declare it.
	 */
	public void updateLanguage() throws Exception;
}
