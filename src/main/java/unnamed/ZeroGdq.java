package unnamed;

import com.zerog.registry.UUID;

/**
 * Properties attached to a feature; holds one option through getOption and setOption.
 */
public abstract interface ZeroGdq
	extends Descriptor
{
	public abstract void setUuid(final UUID uuid);

	public abstract UUID getUuid();

	public abstract ZeroGdy getOption();

	public abstract void setOption(final ZeroGdy option);

	public abstract ZeroGdy removeOption(final ZeroGdy option);

	public abstract void setName(final String name);

	public abstract boolean matches(final ZeroGdq other, final boolean ignoreEmpty);

	public abstract boolean isEmpty();
}
