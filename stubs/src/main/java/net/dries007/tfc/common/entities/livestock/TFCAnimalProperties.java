// Stand-in for TFC's TFCAnimalProperties: what a TFC animal has, here its gender.
package net.dries007.tfc.common.entities.livestock;

public interface TFCAnimalProperties {
    Gender getGender();

    void setGender(Gender gender);
}
