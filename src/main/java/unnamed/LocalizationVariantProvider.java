package unnamed;

/*
  Implemented by classes that name the localization variant they prefer.
*/
public interface LocalizationVariantProvider {

  public String getPreferredLocalizationVariant();

} // end LocalizationVariantProvider interface
