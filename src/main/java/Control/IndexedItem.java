/*
 * Orders items that pair a name with a Block, either by explicit index or by a natural name order
 * in which digit runs compare as numbers. Name order is used when both indexes are -1, or when
 * Resources does not report the current document's first board type as supported. Otherwise the
 * indexes decide.
 */
package Control;

/**
 * Item sorted by index, or naturally by name when no index is set.
 */
public final class IndexedItem implements Comparable{

    public final int getIndex(){
        return index;
    }

    public final Block getValue(){
        return value;
    }


    String name;
    Block value;
    /**
     * -1 marks an unset index; in index mode it sorts before any set index of 0 or more.
     */
    int index=-1;





    @Override
    public final int compareTo(Object x) {

        IndexedItem that = (IndexedItem)x;

        if(((index==-1)&&(that.index==-1))||(!Resources.isSupported(RDMControlEditor.getCurrentDocument().getBoardType(0)))){
              //sort alphabetically 
              String a = this.name.toString();
              String b = that.name.toString();
              if (b != null && a != null) {
                int aLen = a.length();
                int bLen = b.length();
                char ch1,ch2;
                int k;
                char[] temp1,temp2;
                int result=0;
                // Each pass cuts one run of digits or non-digits from each name and compares the
                // pair; the first unequal pair decides.
                for(int i=0,j=0;(i<aLen)&&(j<bLen);){
                   ch1=a.charAt(i);
                   ch2=b.charAt(j);
                   // Buffers are sized to the whole name, so unused slots stay as zero chars; trim
                   // strips them before digit runs are parsed.
                   temp1 = new char[aLen];
                   temp2 = new char[bLen];
                   k=0;
                   do{
                       temp1[k++]=ch1;
                       i++;
                       if(i<aLen)
                         ch1=a.charAt(i);
                       else
                         break;
                   }while(Character.isDigit(ch1)==Character.isDigit(temp1[0]));
                   k=0;
                   do{
                       temp2[k++]=ch2;
                       j++;
                       if(j<bLen)
                         ch2=b.charAt(j);
                       else
                         break;
                   }while(Character.isDigit(ch2)==Character.isDigit(temp2[0]));

                   String str1 = new String(temp1);
                   String str2 = new String(temp2);

                   // Example: x12 and x30 have equal runs x, then 12 against 30 compares as
                   // numbers, giving a negative result.
                   if(Character.isDigit(temp1[0]) && Character.isDigit(temp2[0])){
                       Integer int1 = new Integer(Integer.parseInt(str1.trim()));
                       Integer int2 = new Integer(Integer.parseInt(str2.trim()));
                       result=int1.compareTo(int2);
                   }else{
                       result=str1.compareTo(str2);
                   }

                   if(result!=0)
                      return result;
                }
                // When every compared run is equal, the shorter name comes first.
                return aLen-bLen;
              }
              else{
                return 0;
            }
        }
        else{
          //sort as numbers
          if(this.index>that.index){
              return 1;
          }
          else if(this.index<that.index){
              return -1;
          }
          else{
              return 0;
          }
        }
    }

}
