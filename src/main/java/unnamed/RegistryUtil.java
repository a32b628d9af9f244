package unnamed;

public class RegistryUtil
{
	/**
	 * Converts the individual version ids into a string in the following format
	 * 1.0.0.0
	 */
	public static String formatVersion(VersionInfo version)
	{
		StringBuffer buf = new StringBuffer();

		buf.append(version.getVersionMajor());
		buf.append('.');
		buf.append(version.getVersionMinor());
		buf.append('.');
		buf.append(version.getVersionRevision());
		buf.append('.');
		buf.append(version.getVersionSubRevision());

		return buf.toString();
	}

	/**
	 * Checks if two products are the same instance or have equal UUIDs and
	 * equal attributes. Returns false if either product is null.
	 */
	public static boolean productsEqual(ProductDescriptor first, ProductDescriptor second)
	{
		// Starts as true, so two distinct products are equal unless a check below fails.
		boolean result = true;
		// A null on either side gives false, even when both are null.
		if (first == null || second == null)
		{
			result = false;
		}
		else if (first == second)
		{
			result = true;
		}
		else if ((!RegistryUtil.stringsEqual(first.getId().toString(), second
			.getId().toString())))
		{
			// Ids are compared by their string form, so getId() must be non-null on both when they
			// are different objects.
			result = false;
		}
		else if (!RegistryUtil.stringsEqual(first.getLocation(), second.getLocation()))
		{
			// The location and version checks treat null as equal only to null.
			result = false;
		}
		else if (!RegistryUtil.stringsEqual(first.getVersion(), second.getVersion()))
		{
			result = false;
		}

		return result;
	}

	/**
	 * Compare two Strings, they can be nulls.
	 */
	public static boolean stringsEqual(String first, String second)
	{
		// Without nullAsEmpty, (null, "") is false.
		return RegistryUtil.stringsEqualIgnoringEmpty(first, second, false);
	}

	/**
	 * Compare two Strings, they can be nulls. When nullAsEmpty is set, null
	 * and the empty string count as equal.
	 */
	public static boolean stringsEqualIgnoringEmpty(String first, String second, boolean nullAsEmpty)
	{
		boolean result = true;
		if (nullAsEmpty)
		{
			// Only when at least one side is null does the empty string stand in for null.
			if (first == null || second == null)
			{
				// With nullAsEmpty set, e.g. (null, "") is true and (null, "x") is false.
				result = ("".equals(first) || first == null)
					&& ("".equals(second) || second == null);
			}
			else if (!first.equals(second))
			{
				result = false;
			}
		}
		else if ((first == null && second != null)
			|| (first != null && second == null))
		{
			// Without nullAsEmpty, null equals only null.
			result = false;
		}
		else if (first != null && second != null)
		{
			// Comparison is exact and case-sensitive.
			result = first.equals(second);
		}

		return result;
	}

	public static int checksumOf(StringBuffer buffer)
	{
            return StringBucketHash.bucketIndex(buffer);
	}

	/**
	 * Compares two features by name along their parent chains and then the
	 * products the chains end in.
	 */
	public static boolean nodesEqual(FeatureDescriptor first, FeatureDescriptor second)
	{
		boolean result = true;
		// first.getName() must be non-null, since equals is called on it.
		if (!first.getName().equals(second.getName()))
		{
			// Different feature names end the comparison here.
			result = false;
		}
		else
		{
			Descriptor firstParent = first.getParent();
			Descriptor secondParent = second.getParent();
			// Walks both parent chains in step while neither has reached a product or null.
			while (((!(firstParent instanceof ProductDescriptor))
				&& (!(secondParent instanceof ProductDescriptor))) && (firstParent != null)
				&& (secondParent != null))
			{
				// Each parent along the way must have a non-null name.
				if (!firstParent.getName().equals(secondParent.getName()))
				{
					result = false;
					// After a mismatch both parents are still neither products nor null, so the
					// final else keeps result false.
					break;
				}

				firstParent = firstParent.getParent();
				secondParent = secondParent.getParent();
			}

			// Chains of different depth leave only one side at a product and compare false.
			if ((!(firstParent instanceof ProductDescriptor)) && (secondParent instanceof ProductDescriptor))
			{
				result = false;
			}
			else if ((firstParent instanceof ProductDescriptor)
				&& (!(secondParent instanceof ProductDescriptor)))
			{
				result = false;
			}
			else if (firstParent instanceof ProductDescriptor)
			{
				// Only here did both chains reach a product at the same depth. For example, B
				// under A under P matches B under A under Q only if P and Q are equal products.
				result = RegistryUtil.productsEqual((ProductDescriptor) firstParent, (ProductDescriptor) secondParent);
			}
			else
			{
				// Chains that both end without a product compare false.
				result = false;
			}
		}

		return result;
	}
}
