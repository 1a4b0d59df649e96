/*
 * Describes one search-form field: the attribute it queries, wrapped in an AttributeItem, an
 * optional implied comparison operator, whether the instrument name is redundant for it, and
 * whether its value is converted through its literal type before being saved in a session. Every
 * constructor ends in the four-argument one. The LiteralType constructor is for fields with no
 * attribute, which take their type from literalType and are always converted.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Comparison;

public class FormField {

	private AttributeItem associatedItem;
	private Comparison.Type implicitOperator;
	private Boolean instrumentNameRedundant;
	private Boolean convertBeforeSerializing;
	private LiteralType literalType;
	
	/**
	 * No attribute, no operator, and both flags false.
	 */
	public FormField(){
		this(null, null, Boolean.FALSE, Boolean.FALSE);		
	}
	
	public FormField(Attribute attribute){
		this(attribute, null, Boolean.FALSE);		
	}
	public FormField(Attribute attribute, Boolean instrumentNameRedundant){
		this(attribute, null, instrumentNameRedundant);		
	}
	public FormField(Attribute attribute, Comparison.Type implicitOperator){
		this(attribute, implicitOperator, Boolean.FALSE);		
	}
	public FormField(Attribute attribute, Comparison.Type implicitOperator, Boolean instrumentNameRedundant){
        this(attribute, implicitOperator, instrumentNameRedundant, Boolean.FALSE);		
	}
	
	public FormField (LiteralType literalType) {
	    this(null, null, Boolean.FALSE, Boolean.TRUE);
	    this.setLiteralType(literalType);
	}
	public FormField(Attribute attribute, Comparison.Type implicitOperator, Boolean instrumentNameRedundant, Boolean convertBeforeSerializing){
		setAssociatedItem(attribute == null ? null : new AttributeItem(attribute));
		setImplicitOperator(implicitOperator);
		setInstrumentNameRedundant(instrumentNameRedundant);
		setConvertBeforeSerializing(convertBeforeSerializing);
		
	}

	/**
	 * An attribute's literal type wins whenever an attribute is set; literalType only matters for
	 * fields without one and stays null unless it is set.
	 */
	public LiteralType getFieldType() {
	    return hasAssociatedItem() ? getAssociatedItem().getLiteralType() : getLiteralType(); 
	}
	
	public AttributeItem getAssociatedItem() {
		return associatedItem;
	}

	public void setAssociatedItem(AttributeItem associatedItem) {
		this.associatedItem = associatedItem;
	}

	public Comparison.Type getImplicitOperator() {
		return implicitOperator;
	}

	public void setImplicitOperator(Comparison.Type implicitOperator) {
		this.implicitOperator = implicitOperator;
	}

	public Boolean isInstrumentNameRedundant() {
		// A null flag counts as false, so callers always get a non-null Boolean.
		return new Boolean(instrumentNameRedundant != null && instrumentNameRedundant.booleanValue());
	}

	public void setInstrumentNameRedundant(Boolean instrumentNameRedundant) {
		this.instrumentNameRedundant = instrumentNameRedundant;
	}

	public LiteralType getLiteralType() {
		return literalType;
	}

	public void setLiteralType(LiteralType literalType) {
		this.literalType = literalType;
	}

	/**
	 * Unlike isInstrumentNameRedundant, this returns the stored Boolean as it is, without mapping
	 * null to false.
	 */
	public Boolean convertBeforeSerializing() {
		return convertBeforeSerializing;
	}

	public void setConvertBeforeSerializing(Boolean convertBeforeSerializing) {
		this.convertBeforeSerializing = convertBeforeSerializing;
	}
	
	
	
	public boolean hasAssociatedItem () {
		
		return getAssociatedItem() != null;
	}
}
