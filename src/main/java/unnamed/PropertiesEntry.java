/*
 * Declares a properties object with a UUID, a name and a single option that can be set, read and
 * removed, plus a match against another properties object and an emptiness check.
 */
package unnamed;

import com.zerog.registry.UUID;

public abstract interface PropertiesEntry
	extends Descriptor
{
	public abstract void setUuid(final UUID uuid);

	public abstract UUID getUuid();

	public abstract OptionEntry getOption();

	public abstract void setOption(final OptionEntry option);

	public abstract OptionEntry removeOption(final OptionEntry option);

	public abstract void setName(final String name);

	public abstract boolean matches(final PropertiesEntry other, final boolean ignoreEmpty);

	public abstract boolean isEmpty();
}
