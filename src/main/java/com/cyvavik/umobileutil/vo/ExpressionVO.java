package com.cyvavik.umobileutil.vo;

/**
 * classe utilizada para a persistência/obtençäo de expressäo em banco.
 */
public class ExpressionVO {
	
	//=================================================================================================
	
	//Indica o tipo de objeto
	/**Indica se uma expressão é de uma Atividade*/
	public static final int ACTIVITY = 1;
	/**Indica se uma expressão é de uma Seção*/
	public static final int SECTION = 2;
	/**Indica se uma expressão é de um campo*/
	public static final int FIELD = 3;
	
	/*
	 * Regras para utilizar {@code ACTIVITY}:
	 * 1)objectId pode estar zerado
	 * 2)objecType deve ser preenchido com um dos valores acima
	 * 3) moment deve ser preenchido indicando o momento correto
	 */
	/**Indica se a expressão de uma Atividade é disparada ao iniciar a atividade*/
	public static final int MOMENT_WHEN_INIT_ACTIVITY = 1;
	/**Indica se a expressão de uma Atividade é disparada ao finalizar a atividade*/
	public static final int MOMENT_WHEN_FINISH_ACTIVITY = 2;
	
	/*
	 *Regras para usar {SECTION}:
	 * 1) objectId pode estar zerado
	 * 2) objecType deve ser preenchido com um dos valores acima
	 * 3) moment deve ser preenchido com um dos valores acima
	 */
	/**Indica se a expressão de uma Seção é disparada ao iniciar a seção*/
	public static final int MOMENT_WHEN_INIT_SECTION = 1;
	
	/*
	 * objectId, obviamente, possui o id do campo
	 */
	/**Indica se a expressão é para um campo na hora de mostrá-lo em tela*/
	public static final int MOMENT_WHEN_SHOW_ITEMS = 3;
	/**Indica se a expressão é de um campo e disparar se antes de este campo aplarecer */
	public static final int MOMENT_BEFORE_SHOW_FIELD = 1;
	/**Indica se a expressão é de um campo e disparar quando este campo está visível ou apareceu. */
	public static final int MOMENT_WHEN_FIELD_IS_VISIBLE = 1;
	/**Indica se a expressão é de um campo e disparar quando este campo é validado. */
	public static final int MOMENT_AFTER_DISMISS_FIELD_FORM = 2;
	
/******************************Propriedades*****************************************/	
	
	private int objectType;
	/**
	 * Defaults to 0, which may stay for ACTIVITY and SECTION. objectType also defaults to 0, which
	 * matches none of ACTIVITY, SECTION or FIELD until it is set.
	 */
	private int objectId;
	/**
	 * Moment values overlap across object types. 1 stands for MOMENT_WHEN_INIT_ACTIVITY,
	 * MOMENT_WHEN_INIT_SECTION, MOMENT_BEFORE_SHOW_FIELD and MOMENT_WHEN_FIELD_IS_VISIBLE, so a
	 * moment must be read together with objectType.
	 */
	private int moment;
	/**
	 * Starts as "" rather than null, but setExpression stores whatever it receives, null included.
	 */
	private String expression = "";
	
	/**
	 * Obtém o tipo do objeto
	 * @return objectType
	 */
	public int getObjectType() {
		return objectType;
	}
	/**
	 * Define o tipo do objeto
	 * @param objectType
	 */
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
	/**
	 * Captura o id do objeto
	 * @return objectId
	 */
	public int getObjectId() {
		return objectId;
	}
	/**
	 * Define o id do objeto
	 * @param objectId
	 */
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	/**
	 * Captura o momento
	 * @return moment
	 */
	public int getMoment() {
		return moment;
	}
	/**
	 * Define o momento
	 * @param moment
	 */
	public void setMoment(int moment) {
		this.moment = moment;
	}
	/**
	 * Obtém a expressão
	 * @return expression
	 */
	public String getExpression() {
		return expression;
	}
	/**
	 * Define a expressão
	 * @param expression
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}
}
