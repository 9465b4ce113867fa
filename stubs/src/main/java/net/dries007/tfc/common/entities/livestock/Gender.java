// Stand-in for TFC's animal Gender.
package net.dries007.tfc.common.entities.livestock;

public enum Gender {
    MALE, FEMALE
}
