/*
 * Sorts display entries by their integer rank and, for equal ranks, by a natural order of sortName
 * in which digit runs compare by numeric value and other runs compare as text.
 */
package Control;

import java.math.BigInteger;

/**
 * Name ordered by rank first, then naturally by its sort name.
 */

public final class OrderedName implements Comparable {

        // The rank of the name will affect the order of the displayed string
        public int rank;
        public String label;
        // Sorting Name
        public String sortName;
        public String group;
        public String owner;
        public String extra;


        private static int compareNames(Object x, Object y) {
      String a = x.toString();
      String b = y.toString();
      if (b != null && a != null) {
        int aLen = a.length();
        int bLen = b.length();
        char ch1,ch2;
        int k;
        char[] temp1,temp2;
        int result=0;
        // Each pass takes the next run of digits or non-digits from both strings; the first pair
        // that differs decides the result.
        for(int i=0,j=0;(i<aLen)&&(j<bLen);){
           ch1=a.charAt(i);
           ch2=b.charAt(j);
           temp1 = new char[aLen];
           temp2 = new char[bLen];
           k=0;
           do{
               temp1[k++]=ch1;
               if(++i<aLen)
                 ch1=a.charAt(i);
               else
                 break;
           }while(Character.isDigit(ch1)==Character.isDigit(temp1[0]));
           // Only the k chars actually filled are used, so the run holds no padding.
           String str1 = new String(temp1, 0, k);
           k=0;
           do{
               temp2[k++]=ch2;
               if(++j<bLen)
                 ch2=b.charAt(j);
               else
                 break;
           }while(Character.isDigit(ch2)==Character.isDigit(temp2[0]));

           String str2 = new String(temp2, 0, k);

           if(Character.isDigit(temp1[0]) && Character.isDigit(temp2[0])){
               // Digit runs compare by value, whatever their length.
               BigInteger int1 = new BigInteger(str1);
               BigInteger int2 = new BigInteger(str2);
               result=int1.compareTo(int2);
           }else{
               result=str1.compareTo(str2);
           }

           if(result!=0)
              return result;
        }
        // Example: a1 against a01 gives equal runs a and 1, so the lengths decide. Two minus three
        // is negative, so a1 comes first.
        return aLen-bLen;
      }
      else{
        return 0;
    }



  }


@Override
public final int compareTo(Object x) {
      OrderedName that = (OrderedName) x;
      // Rank is compared first; sortName is consulted only on a tie.
      int result=new Integer(this.rank).compareTo(new Integer(that.rank));
      if(result==0){
          result=compareNames(this.sortName,that.sortName);
      }
      return result;
  }


}
